package cn.lorvaria.miraclewarmassist.util;

/**
 * Receives the clicked image's URL. The implementer decides how to show the preview.
 */
public interface OnWebViewImageListener {
	/**
	 * Implement this method to show a preview of the clicked image
	 */
	public void showImagePreview(String url);
}
