package de.mivelix.notesappnotizen.todolist

import android.graphics.Canvas
import android.graphics.Color

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.todolist.adapter.ToDoAdapter

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator

/** Swiping a task to the left deletes it, to the right opens it for editing. Rows are not dragged. */
class RecyclerItemTouchHelperToDo(private val adapter: ToDoAdapter?) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    /**
     * With drag flags 0 no drag starts, and false keeps the order unchanged.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        // Only LEFT and RIGHT are enabled, so any swipe that is not LEFT is a right swipe.
        if (direction == ItemTouchHelper.LEFT) {
            adapter?.deleteItem(position)
        } else {
            // editItem redraws the row, which brings it back into place, because the task stays in
            // the list.
            adapter?.editItem(position)
        }
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val context = recyclerView.context
        // The decoration goes on the list's canvas first, then super shifts the row by dX, so for
        // a left swipe the colour shows in the gap on the right.
        RecyclerViewSwipeDecorator.Builder(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            .addSwipeLeftBackgroundColor(ContextCompat.getColor(context, R.color.todo_swipe_delete))
            .addSwipeLeftLabel(context.getString(R.string.todo_delete)).setSwipeLeftLabelColor(Color.WHITE)
            .addSwipeRightBackgroundColor(ContextCompat.getColor(context, R.color.todo_swipe_edit))
            .addSwipeRightLabel(context.getString(R.string.todo_edit)).setSwipeRightLabelColor(Color.WHITE)
            .create()
            .decorate()
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
