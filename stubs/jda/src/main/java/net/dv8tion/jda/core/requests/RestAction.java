/* Stand-in for JDA 3 and Discord (stubs/jda): a request to Discord, done at once here. */
package net.dv8tion.jda.core.requests;

import java.util.function.Consumer;
import java.util.function.Supplier;

/** A request to Discord; here it is carried out at once, in the caller's thread. */
public class RestAction<T> {

    private final Supplier<T> action;

    public RestAction(Supplier<T> action) {
        this.action = action;
    }

    public void queue() {
        queue(null);
    }

    /** Carries out the request, then gives its result to success; a failure is reported, not thrown. */
    public void queue(Consumer<T> success) {
        T result;
        try {
            result = action.get();
        } catch (RuntimeException e) {
            System.err.println("RestAction queue returned failure: " + e);
            return;
        }
        if (success != null) {
            try {
                success.accept(result);
            } catch (RuntimeException e) {
                System.err.println("RestAction queue success callback threw:");
                e.printStackTrace();
            }
        }
    }

    /** Carries out the request and returns its result; a failure is thrown. */
    public T complete() {
        return action.get();
    }
}
