package de.mivelix.notesappnotizen.model;

/** A task of the to-do list: a row of the todo table; status 0 is open. */
public class ToDoModel {
    private int id;
    private String task;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
