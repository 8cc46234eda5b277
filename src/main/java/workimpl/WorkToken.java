/*
 * Opaque identity token that names one piece of work to stop.
 */
package workimpl;

public class WorkToken {
}
