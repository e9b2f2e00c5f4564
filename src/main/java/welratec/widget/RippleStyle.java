package welratec.widget;

/**
 * Enum for the style of the ripple
 */
public enum RippleStyle {

    /**
     * Selects whether the ripple is drawn filled or as an outline.
     */
    FILL, STROKE;
}
