/*
 * Implementers supply a title string through the single getXBannerTitle method.
 */
package ui.banner;

public interface BannerTitleSource {
    String getXBannerTitle();
}
