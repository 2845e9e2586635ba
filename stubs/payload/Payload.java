// Stands in for the play-services value a Provider hands out (its original is not identified; not
// served). No caller reads a member of it.
package payload;

public class Payload {
}
