package com.callarex.jrkd.callback;

/**
 * An article list tells its host when its top-float row scrolls out of sight or back, and hands
 * over the topFloat it loaded, so the host can show the same content in its hover bar.
 */
public interface HoverCallback {
    void showFloat();

    void hideFloat();

    /**
     * Hands over the list's topFloat so the hover bar can show the same content.
     */
    void bindTopFloat(Object topFloat);
}
