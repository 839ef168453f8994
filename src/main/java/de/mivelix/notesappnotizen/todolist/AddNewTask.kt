package de.mivelix.notesappnotizen.todolist

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.model.ToDoModel

/**
 * The sheet that adds a task, or edits one when its arguments hold ID and TASK. An empty text
 * saves nothing. On dismiss the fragment that showed it (its parent) is told to reload.
 */
class AddNewTask : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "ActionBottomDialog"
        const val ID = "id"
        const val TASK = "task"

        fun newInstance(): AddNewTask {
            return AddNewTask()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Resizing for the keyboard keeps the field and the button above it while the user types.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return inflater.inflate(R.layout.dialog_new_task, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val newTaskText = view.findViewById<EditText>(R.id.newTaskText)
        val isUpdate = arguments?.containsKey(ID) == true
        // Only the first creation copies TASK in, so after a rotation the EditText keeps what the
        // user had typed.
        if (isUpdate && savedInstanceState == null) {
            newTaskText.setText(requireArguments().getString(TASK))
        }

        view.findViewById<Button>(R.id.newTaskButton).setOnClickListener {
            // Trimming makes a text of only spaces count as empty, so the button then just closes
            // the sheet.
            val text = newTaskText.text.toString().trim()
            if (text.isNotEmpty()) {
                val db = DB.getInstance(null)!!
                if (isUpdate) {
                    db.updateTask(requireArguments().getInt(ID), text)
                } else {
                    val task = ToDoModel()
                    task.setTask(text)
                    db.insertTask(task)
                }
            }
            dismiss()
        }
    }

    /**
     * A sheet shown through an activity's fragment manager has no parent fragment, so nobody is
     * told.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (parentFragment as? DialogCloseListener)?.handleDialogClose(dialog)
    }
}
