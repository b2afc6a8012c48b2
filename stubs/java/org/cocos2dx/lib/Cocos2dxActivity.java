// Stand-in for the Cocos2d-x engine's Cocos2dxActivity (the engine's Java side is not served by any
// registry here). It keeps only what the game calls: an Activity whose runOnGLThread hands work to
// the thread the JS engine runs on.
package org.cocos2dx.lib;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {

    /** The engine's GL thread, where JS runs: one thread, tasks in the order they were queued. */
    private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    public void runOnGLThread(Runnable runnable) {
        GL_THREAD.execute(runnable);
    }
}
