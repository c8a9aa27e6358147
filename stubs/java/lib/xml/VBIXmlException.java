/* Stand-in for the maker's utility library: an error while making XML. */
package lib.xml;

public class VBIXmlException extends Exception {
}
