// Part of the database stand-in (see database.Database): a value about to be written.
package node;

public class ValueNode {
    public final Object value;

    public ValueNode(Object value) {
        this.value = value;
    }
}
