package de.mivelix.notesappnotizen.todolist.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import de.mivelix.notesappnotizen.R
import de.mivelix.notesappnotizen.database.DB
import de.mivelix.notesappnotizen.model.ToDoModel
import de.mivelix.notesappnotizen.todolist.AddNewTask

/** A row per task: its text on a check box that stores the task's status (1 done, 0 open). */
class ToDoAdapter(private val mContext: Context) : RecyclerView.Adapter<ToDoAdapter.ViewHolder>() {

    private var todoList: MutableList<ToDoModel> = ArrayList()
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_todo, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = todoList[position]
        // The listener is cleared first, so showing a recycled row's state stores nothing.
        holder.task.setOnCheckedChangeListener(null)
        holder.task.text = item.task
        holder.task.isChecked = item.status != 0
        holder.task.setOnCheckedChangeListener { _, isChecked ->
            item.status = if (isChecked) 1 else 0
            DB.getInstance(null)!!.updateStatus(item.id, item.status)
        }
    }

    override fun getItemCount(): Int {
        return todoList.size
    }

    /** Shows these tasks in this order; the caller redraws. */
    fun setTasks(tasks: List<ToDoModel>) {
        todoList = ArrayList(tasks)
    }

    fun deleteItem(position: Int) {
        DB.getInstance(null)!!.deleteTask(todoList[position].id)
        todoList.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Puts the swiped row back and opens the task in AddNewTask, shown by the fragment that holds
     * the list, so that fragment reloads the list when the sheet closes.
     */
    fun editItem(position: Int) {
        notifyItemChanged(position)
        val item = todoList[position]
        val fragment = AddNewTask.newInstance()
        fragment.arguments = Bundle().apply {
            putInt(AddNewTask.ID, item.id)
            putString(AddNewTask.TASK, item.task)
        }
        fragment.show(FragmentManager.findFragment<Fragment>(recyclerView!!).childFragmentManager, AddNewTask.TAG)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val task: CheckBox = view.findViewById(R.id.todoCheckBox)
    }
}
