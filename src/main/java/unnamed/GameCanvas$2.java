package unnamed;

/**
 * Has no members; it appears only as a parameter type of the GameCanvas$1 constructor.
 */
public final class GameCanvas$2 {}
