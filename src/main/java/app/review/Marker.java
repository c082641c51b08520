package app.review;

/**
 * Small holder pairing a text with an integer id. The constructor used sets kind, and kind decides
 * whether toString returns the text or Object's default form.
 */
public class Marker{
    // 0: toString returns the text, otherwise the default representation
    public final int kind;
    public final String text;
    public final int id;

    public Marker(String text, Integer id) {
        this.kind = 0;
        this.text = text;
        // Unboxing throws NullPointerException when id is null.
        this.id = id;
    }

    public Marker(int id, String key) {
        this.kind = 1;
        this.id = id;
        this.text = key;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                return this.text;
            default:
                return super.toString();
        }
    }
}
