/* Stand-in for Luban (top.zibin:Luban) image compression: decides per path whether to compress it. */
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
