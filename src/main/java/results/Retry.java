/*
 * Stateless result marker that carries no data at all.
 */
package results;

public final class Retry {
}
