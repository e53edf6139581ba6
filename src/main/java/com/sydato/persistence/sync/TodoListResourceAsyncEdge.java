package com.sydato.persistence.sync;

import android.content.Context;

import com.sydato.persistence.BaseSessionState;

/**
 * The edge of the user's to-do lists.
 */
public class TodoListResourceAsyncEdge extends AsyncEdge {

    public static TodoListResourceAsyncEdge getInstance(Context context, BaseSessionState sessionState) {
        return new TodoListResourceAsyncEdge();
    }
}
