/*
 * Swaps System.err for an in-memory stream while an action runs and returns what it printed. The
 * original stream is restored even when the action throws, but then nothing is returned.
 */
package ilog.views.eclipse.graphlayout.gmf;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Captures what a piece of code prints on System.err. */
public final class SystemErr {

    /**
     * Unlike Runnable, this lets test lambdas throw checked exceptions.
     */
    public interface Action {
        void run() throws Exception;
    }

    private SystemErr() {
    }

    public static String printedBy(Action action) throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            action.run();
        } finally {
            System.setErr(err);
        }
        return printed.toString();
    }
}
