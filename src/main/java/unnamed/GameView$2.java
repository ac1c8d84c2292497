package unnamed;

/**
 * Has no members; it appears only as a parameter type of the GameView$1 constructor.
 */
public final class GameView$2 {}
