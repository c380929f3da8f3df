package wellerix.env;

import java.awt.Color;
import java.awt.Font;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;

/**
 * Application wide settings
 */

public class Environment {
	// ::::::::::::::::::::::::Class color settings
	// Color of the frame

	public static Color CLASS_COLOR = Color.BLACK;

	public static Color CLASS_COLOR_INCONSISTENT = Color.RED;

	// Color inside an class, e.g. inside the class rectangle
	public static Color CLASS_INTERIOUR_COLOR = Color.WHITE;

	// Color of a class if mouse hoovers above it
	public static Color MOUSE_OVER_CLASS_COLOR = Color.BLUE;

	// Color of a marked class
	public static Color MARKED_CLASS_COLOR = Color.BLUE;

	// :::::::::::::::::::::::::::::Association color settings
	// Color of the association
	public static Color ASSOCIATION_COLOR = Color.BLACK;

	// Color of an association if mouse hoovers above it
	public static Color MOUSE_OVER_ASSOCIATION_COLOR = Color.BLUE;

	// Color of a marked association
	public static Color MARKED_ASSOCIATION_COLOR = Color.BLUE;

	// Sensitivity of hoovering above an association - > this defines the "zone"
	// in which an hoover above an association line triggers an event
	public static double ASSOCIATION_PICKING_SENSITVITY = 3.5;

	// ::::::::::::::::::::::::::::::::::::Zooming settings

	// Amount one zoom of shall increase the scale
	public static double USER_ZOOM_IN = 1.1;
	// Amount one zoom out of shall decrease the scale, the inverse of USER_ZOOM_IN.
	public static double USER_ZOOM_OUT = 1 / USER_ZOOM_IN;
	// Amount of pixels to translate in one user action.
	public static int USER_TRANSLATION = 100;

	// ::::::::::::::::::::::::::::::::::::::::::Background color settings
	// Color of the diagram
	public static Color DIAGRAM_BACKGROUND = Color.WHITE;

	public static Color DIAGRAM_SELECTED_BACKGROUND = Color.WHITE;

	// :::::::::::::::::::::::::::::::::::::MISC

	public static int NO_CLASS_ID = -1;

	// cardinality value representing the star (unbounded) cardinality
	public static int CARDINALITY_STAR = -1;

	// general alpha blending for mouse selection
	public static float DIAGRAM_SELECTION_ALPHA = 0.25f;

	public static float CLASS_SELECTION_ALPHA = 0.5f;

	public static float ASSOCIATION_SELECTION_ALPHA = 0.5f;

	public static int PRINT_SPACING = 10;

	/**
	 * Shared flag read and written from several places; it is not tied to one component.
	 */
	public static boolean IS_CONTROL_DOWN = false;

	/**
	 * Returns the glyph outline of the text as a shape, so it can be scaled and transformed with
	 * the diagram instead of being drawn as a string.
	 */
	public static Shape getText(String text, int size) {

		// A render context without a transform, antialiasing or fractional metrics gives the same
		// outline on every call, whatever the current display.
		TextLayout textTl = new TextLayout(text, new Font("Helvetica",
				Font.BOLD, size), new FontRenderContext(null, false, false));

		AffineTransform textAt = new AffineTransform();
		// TextLayout places the baseline at y = 0, so the outline is shifted down by the text
		// height to make its top sit near y = 0 rather than above it.
		textAt.translate(0, textTl.getBounds().getHeight());
		return textTl.getOutline(textAt);
	}

	public static Shape getStandardText(String text) {
		return getText(text, 16);
	}

	public static Shape getSmallText(String text) {
		return getText(text, 13);
	}

	/**
	 * File extension of a specification, used without the dot; a configuration path is built from
	 * a specification path by swapping this ending.
	 */
	public static String SPECIFICATION_ENDING = "cls";
	
	/**
	 * File extension of a configuration; for a configuration "a" of "x.cls" the default file
	 * becomes "x.a.clc".
	 */
	public static String CONFIGURATION_ENDING = "clc";

}
