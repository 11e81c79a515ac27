/* Stand-in for JDA 3 and Discord (stubs/jda): logs a JDA in to the in-memory Discord. */
package net.dv8tion.jda.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.security.auth.login.LoginException;

/** Builds a {@link JDA}: takes any non-empty token, as nothing signs in here. */
public class JDABuilder {

    private final AccountType accountType;
    private final List<Object> listeners = new ArrayList<>();
    private String token;

    public JDABuilder(AccountType accountType) {
        this.accountType = accountType;
    }

    public JDABuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public JDABuilder addEventListener(Object... listeners) {
        this.listeners.addAll(Arrays.asList(listeners));
        return this;
    }

    /**
     * Logs in: applies the world file, starts listening for drivers and returns
     * once the listeners have handled the {@link net.dv8tion.jda.core.events.ReadyEvent}.
     */
    public JDA buildBlocking() throws LoginException, InterruptedException {
        if (token == null || token.trim().isEmpty()) {
            throw new LoginException("The provided token is empty!");
        }
        JDA jda = new JDA();
        jda.addEventListener(listeners.toArray());
        StandIn.login(jda);
        return jda;
    }
}
