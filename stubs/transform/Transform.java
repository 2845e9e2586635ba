// Stand-in for datatransport's Transformer (renamed transform.Transform).
package transform;

public interface Transform {
    Object apply(Object value);
}
