package de.mivelix.notesappnotizen

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The build links the app's resources with the libraries' ones, and Robolectric loads them. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    @Test
    fun appAndLibraryResourcesResolve() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("Notes", context.getString(R.string.app_name))
        assertNotEquals(0, context.resources.getDimensionPixelSize(com.google.android.material.R.dimen.design_fab_size_normal))
    }
}
