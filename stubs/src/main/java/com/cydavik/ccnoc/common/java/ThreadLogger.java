// Stand-in for the Polaris host API: the host's logger, over java.util.logging (stderr),
// with a stack of message prefixes per thread.
package com.cydavik.ccnoc.common.java;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ThreadLogger {

    private static final ThreadLocal<Deque<String>> s_prefixes = ThreadLocal.withInitial(ArrayDeque::new);

    private final Logger m_logger;

    private ThreadLogger(Logger logger) {
        m_logger = logger;
    }

    public static ThreadLogger getLogger(Class<?> clazz) {
        return new ThreadLogger(Logger.getLogger(clazz.getName()));
    }

    public static void pushPrefix(String prefix) {
        s_prefixes.get().push(prefix);
    }

    public static void popPrefix() {
        s_prefixes.get().poll();
    }

    public boolean isDebugEnabled() {
        return m_logger.isLoggable(Level.FINE);
    }

    public boolean isTraceEnabled() {
        return m_logger.isLoggable(Level.FINEST);
    }

    public void trace(Object message) {
        log(Level.FINEST, message, null);
    }

    public void debug(Object message) {
        log(Level.FINE, message, null);
    }

    public void info(Object message) {
        log(Level.INFO, message, null);
    }

    public void info(Object message, Throwable t) {
        log(Level.INFO, message, t);
    }

    public void warn(Object message) {
        log(Level.WARNING, message, null);
    }

    public void error(Object message) {
        log(Level.SEVERE, message, null);
    }

    public void error(Object message, Throwable t) {
        log(Level.SEVERE, message, t);
    }

    private void log(Level level, Object message, Throwable t) {
        String prefix = s_prefixes.get().peek();
        m_logger.logp(level, m_logger.getName(), null, (prefix == null ? "" : "[" + prefix + "] ") + message, t);
    }
}
