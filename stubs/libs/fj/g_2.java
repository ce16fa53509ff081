// Stand-in for an obfuscated class of the Zendesk SDK, as the help-centre models name it: the callback results arrive through.
package fj;

public interface g_2<T> {
}
