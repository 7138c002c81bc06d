package cn.lorvaria.miraclewarmassist.util;

/**
 * Checked exception, so callers must catch or declare it. Every constructor passes its arguments
 * straight to Exception.
 */
public class DotaException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Instantiates a new dota exception.
	 */
	public DotaException() {
		super();
	}

	/**
	 * Instantiates a new dota exception.
	 * 
	 * @param detailMessage
	 *            the detail message
	 * @param throwable
	 *            the throwable
	 */
	public DotaException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * Instantiates a new dota exception.
	 * 
	 * @param detailMessage
	 *            the detail message
	 */
	public DotaException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Instantiates a new dota exception.
	 * 
	 * @param throwable
	 *            the throwable
	 */
	public DotaException(Throwable throwable) {
		super(throwable);
	}

}
