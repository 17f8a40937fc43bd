package tech.linjiang.pandora;

/**
 * Stand-in for the Pandora debug tool (tech.linjiang.pandora, not served here): a debugging
 * panel for test builds; open() does nothing.
 */
public class Pandora {
    private static final Pandora INSTANCE = new Pandora();

    public static Pandora get() {
        return INSTANCE;
    }

    public void open() {
    }
}
