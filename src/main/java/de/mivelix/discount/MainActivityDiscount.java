/*
 * A discount calculator screen: the user types a price and a percentage rate, and every edit that
 * leaves a field non-empty calls calculateSavings, which shows the amount saved and the price
 * after discount. Emptying either field instead resets both outputs to "0.00". Both inputs are
 * saved as raw strings to the default shared preferences in onPause and written back in onResume,
 * and writing them back fires the same watchers, so the results are recomputed. The toolbar serves
 * as the action bar, and its up arrow closes the screen. Theme colours are applied only while
 * night mode is off.
 */
package de.mivelix.discount;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import de.mivelix.notesappnotizen.R;
import de.mivelix.notesappnotizen.application.Application;
import de.mivelix.notesappnotizen.utilskotlin.DayNightTools;
import de.mivelix.utils.ThemeUtil;
import de.mivelix.utils.Utils;

import java.text.DecimalFormat;

public class MainActivityDiscount extends AppCompatActivity {

    TextView savingsOutput, totalPriceOutput;
    EditText priceInput, discountInput;
    LinearLayout linearlayout;

    /**
     * Overwritten on each calculation; rate holds a fraction, so a typed "15" becomes 0.15.
     */
    float price, rate;
    ActionBar actionBar;
    Toolbar toolbar;
    private DayNightTools dayNightTools;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discount_calc);
        dayNightTools = new DayNightTools(this);


        savingsOutput = findViewById(R.id.savingsOutput);
        totalPriceOutput = findViewById(R.id.totalPriceOutput);
        priceInput = findViewById(R.id.priceInput);
        // Together with SOFT_INPUT_STATE_VISIBLE below, this opens the screen with the keyboard
        // ready on the price field.
        priceInput.requestFocus();
        linearlayout = findViewById(R.id.linearlayout);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Must follow setSupportActionBar, because getSupportActionBar only wraps the toolbar once
        // it has been set.
        actionBar = getSupportActionBar();
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.mipmap.ic_color_notes);

        actionBar.setTitle(getResources().getString(R.string.app_name_discount));

        if(Application.getFontActive()){
            Utils.applyFontForToolbarTitle(this);
        }

        // In night mode the action bar, system bars and layout keep their default colours.
        if (!dayNightTools.NightModeActive()) {
            setThemeColor(ThemeUtil.getTheme(this));
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        priceInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field skips the calculation, so the outputs are reset here instead of
                // keeping stale numbers.
                if (priceInput.length() == 0) {
                    totalPriceOutput.setText("0.00");
                    savingsOutput.setText("0.00");
                }

                // A leading "." becomes "0.". Calling setText fires this watcher again, and that
                // nested call sees "0." and calculates. Moving the selection to the end lets
                // typing continue after "0.".
                if (priceInput.getText().toString().startsWith(".")) {
                    priceInput.setText("0.");

                    int length = priceInput.getEditableText().toString().trim().length();
                    if (length > 1) {
                        priceInput.setSelection(length);
                    }
                }
                // calculateSavings runs only when the field holds text; the empty case is handled
                // above.
                if ((!(priceInput.getText().length() > 0)))
                    ;
                else if ((!(priceInput.getText().length() >= 1)))
                    ;
                else
                    calculateSavings();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        discountInput = findViewById(R.id.discountInput);

        discountInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (discountInput.length() == 0) {
                    totalPriceOutput.setText("0.00");
                    savingsOutput.setText("0.00");
                }
                // The leading-dot rewrite, the calculation and the cursor move below all run only
                // when the rate field holds text.
                if ((!(discountInput.getText().length() > 0)))
                    ;
                else {

                    if (discountInput.getText().toString().startsWith(".")) {
                        discountInput.setText("0.");

                        int length = discountInput.getEditableText().toString().trim().length();
                        if (length > 1) {
                            discountInput.setSelection(length);
                        }
                    }
                    if ((!(discountInput.getText().length() >= 1)))
                        ;
                    else
                        calculateSavings();
                    // Keeps the cursor at the end after each change, so further digits are
                    // appended.
                    Editable etext = discountInput.getText();
                    Selection.setSelection(etext, etext.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The "0.0 %" hint shows only while the field is unfocused and empty; it is cleared when
        // the field gains focus.
        discountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ((discountInput.hasFocus())) {
                    discountInput.setHint("");
                } else {
                    discountInput.setHint("0.0 %");
                }
            }
        });
    }

    public void calculateSavings() {
        // An empty field counts as 0, so a cleared rate or price is not used again.
        try {
            // A typed comma is read as a decimal point: "12,5" parses to 12.5 and gives a rate of
            // 0.125.
            if ((discountInput.getText().length() > 0))
                rate = (Float.parseFloat(discountInput.getText().toString().replace(',', '.')) / 100);
            else
                rate = 0;

            if ((priceInput.getText().length() > 0))
                price = Float.parseFloat(priceInput.getText().toString().replace(',', '.'));
            else
                price = 0;
        } catch (NumberFormatException e) {
            // A lone "-", "," or "." is no number yet: the outputs stay as they are.
            return;
        }

        // Example: price 80 and rate "25" give savings of 0.25 × 80 = 20.0, shown as "20.00", and
        // a total of "60.00". The rate is not clamped, so a rate of 150 on the same price shows a
        // total of "-40.00".
        double savings = rate * price;

        // Always prints two decimals and at least one integer digit, so 0.5 shows as "0.50". The
        // separator follows the default locale; a typed ',' is read as '.' above.
        DecimalFormat formatvalues = new DecimalFormat("0.00");

        savingsOutput.setText(formatvalues.format(savings));
        totalPriceOutput.setText(formatvalues.format(price - savings));
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The fields are stored as raw text under "priceInput" and "rateInput"; apply() writes in
        // the background without blocking the pause.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("priceInput", priceInput.getText().toString());
        editor.putString("rateInput", discountInput.getText().toString());
        editor.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Restoring the price first triggers a calculation with whatever the rate field holds at
        // that moment. Restoring the rate next recomputes with both values.
        if (prefs.getString("priceInput", "") != null)
            priceInput.setText(prefs.getString("priceInput", ""));

        if (prefs.getString("rateInput", "") != null)
            discountInput.setText(prefs.getString("rateInput", ""));
    }

    public void setThemeColor(ThemeUtil.M_THEME theme) {


        // The action bar and its stacked bar both take the theme's main colour.
        actionBar.setBackgroundDrawable(new ColorDrawable(ThemeUtil.getMainColor(this, theme)));
        actionBar.setStackedBackgroundDrawable(new ColorDrawable(ThemeUtil.getMainColor(this, theme)));

        // Navigation and status bar colours can only be set from Lollipop onward, so older devices
        // keep their defaults.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ThemeUtil.getMainColor(this, theme));
            getWindow().setStatusBarColor(ThemeUtil.getSystemColor(this, theme));
        }

        // Reads the stored theme again rather than using the theme argument.
        linearlayout.setBackgroundColor(ThemeUtil.getBackColor(this, ThemeUtil.getTheme(this)));

    }

    private Menu menu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
            // The menu is inflated before super is called, so it is in place even if the call
            // below throws.
            this.menu = menu;
            getMenuInflater().inflate(R.menu.menu_discount, menu);
        // If the superclass call throws, the error is logged and true is returned, so the menu
        // still shows.
        try {
            return super.onCreateOptionsMenu(menu);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // android.R.id.home is the up arrow enabled in onCreate; tapping it finishes the
            // activity. The item is still passed to super afterwards, and any exception is logged
            // and reported as unhandled.
            if (item.getItemId() == android.R.id.home) {
                finish();
            }

            return super.onOptionsItemSelected(item);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
