// Part of the database stand-in (see database.Database): turns a value written at a path into a
// node.
package convert;

import node.ValueNode;

public class NodeConverter {
    public static ValueNode toNode(String path, Object value) {
        return new ValueNode(value);
    }
}
