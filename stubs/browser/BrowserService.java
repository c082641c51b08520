// Stand-in for the browser service type that ComponentRecord holds; nothing else is used.
package browser;

public class BrowserService {
}
