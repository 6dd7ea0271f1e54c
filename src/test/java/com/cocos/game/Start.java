/*
 * Replays a text file of calls against a launched AppActivity. Each line names public static
 * methods of AppActivity followed by their arguments, or is a result line that answers the last
 * activity started for result. The file path comes from the calls system property, and each line,
 * return value and newly started activity is printed. AppActivityTest calls play directly.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.file.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The start: launches AppActivity, then plays the call file -Dcalls (README.md). */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        // Sends Robolectric's log to standard output, so the script calls appear alongside the
        // printed lines.
        ShadowLog.stream = System.out;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowActivity shadow = shadowOf(Robolectric.buildActivity(AppActivity.class, launch).setup().get());
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            System.out.println("> " + line);
            play(shadow, line);
            // Drains every activity the line started, so none is printed again after a later line.
            for (Intent started; (started = shadow.getNextStartedActivity()) != null; ) {
                System.out.println("started: " + started.toUri(0));
            }
        }
    }

    static void play(ShadowActivity shadow, String line) throws Exception {
        String[] words = line.split(" ");
        if (words[0].equals("result")) {
            Intent data = new Intent();
            for (int i = 2; i < words.length; i++) {
                // Extras are the key=value words after OK; only the first = separates them, so a
                // value may contain =.
                data.putExtra(words[i].split("=")[0], words[i].substring(words[i].indexOf('=') + 1));
            }
            ShadowActivity.IntentForResult asked = null;
            // Drains the queue and keeps the last request, which is the one that receives the
            // result. A pending request must exist.
            for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
                asked = next;
            }
            // OK maps to -1, RESULT_OK; any other word maps to 0, RESULT_CANCELED.
            shadow.receiveResult(asked.intent, words[1].equals("OK") ? -1 : 0, data);
        }
        // A result line also passes through this loop, but it calls something only if a method is
        // named result.
        for (Method method : AppActivity.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // Padding with one space per parameter and splitting into at most n+1 pieces keeps the
            // last argument whole, spaces included, and turns missing arguments into empty
            // strings. Example: setSchedulerNotification with one parameter gets the entire JSON
            // as args[1].
            String[] args = (line + " ".repeat(types.length)).split(" ", types.length + 1);
            if (method.getName().equals(words[0])) {
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    String arg = args[i + 1].trim();
                    // Only int and boolean are converted; every other parameter receives the
                    // string.
                    values[i] = types[i] == int.class ? Integer.valueOf(arg) : types[i] == boolean.class ? Boolean.valueOf(arg) : arg;
                }
                // A null receiver means each matched method must be static. The loop does not stop
                // at the first match, so every overload with this name is invoked.
                Object result = method.invoke(null, values);
                if (method.getReturnType() != void.class) {
                    System.out.println("returned: " + result);
                }
            }
        }
        // Runs posted work, so callbacks from this line finish before the next line starts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
