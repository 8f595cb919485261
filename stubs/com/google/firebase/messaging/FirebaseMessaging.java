// Stand-in for Firebase Messaging (push server, not rebuilt): getToken() gives a completed task
// with a registration token that this process generates once.
package com.google.firebase.messaging;

import java.util.UUID;

import tasks.Task;
import tasks.TaskImpl;

public final class FirebaseMessaging {

    private static FirebaseMessaging instance;

    public final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * Complete at once here; Firebase's task may still be pending.
     */
    public Task getToken() {
        TaskImpl task = new TaskImpl();
        task.setResult(token);
        return task;
    }
}
