package unnamed;

/**
 * Has no members; it appears only as a parameter type of the KeyThread constructor.
 */
public final class KeyThreadAccess {}
