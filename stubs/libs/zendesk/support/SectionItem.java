// Stand-in for the Zendesk Support SDK's SectionItem (not served by Maven Central); the help-centre models only name it.
package zendesk.support;

public class SectionItem {
}
