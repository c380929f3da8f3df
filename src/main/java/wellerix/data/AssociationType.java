package wellerix.data;

/**
 * enumeration of the association end types
 *
 */
public enum AssociationType { UNIQUE, NON_UNIQUE, ALL_SAME }
