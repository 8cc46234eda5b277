// Stand-in for a Flutter codec: messages travel as Java objects.
package channels;

public class Codec {
}
