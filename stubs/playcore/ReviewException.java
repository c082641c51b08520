// Stand-in for Play's in-app review (there is no Play Store here): a failed review request.
package playcore;

public class ReviewException extends Exception {
    public ReviewException(int errorCode, int source) {
        super("Review error " + errorCode + " (" + source + ")");
    }
}
