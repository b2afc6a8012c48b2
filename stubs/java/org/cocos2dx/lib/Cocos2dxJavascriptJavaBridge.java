// Stand-in for the Cocos2d-x engine's Cocos2dxJavascriptJavaBridge. The real evalString runs the
// script in the game's JS engine; here the JS side is whoever reads the scripts: each one is printed
// as "JS <- <script>" and kept, in arrival order, for the tests and the start launcher.
package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {

    /** Every script handed to JS so far, oldest first. */
    public static final List<String> scripts = new CopyOnWriteArrayList<>();

    public static void evalString(String script) {
        System.out.println("JS <- " + script);
        scripts.add(script);
    }
}
