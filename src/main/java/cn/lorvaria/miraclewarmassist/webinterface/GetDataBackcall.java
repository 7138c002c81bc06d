package cn.lorvaria.miraclewarmassist.webinterface;

/**
 * NetAddress 解析结果的回调。backcall 收到解析出的数据（多为 Object[]{list, next, ...}），
 * errorBackcall 在没有数据时调用。
 */
public interface GetDataBackcall {

	/**
	 * Both take Object, so each receiver casts data to the shape its sender uses.
	 */
	void backcall(Object data);

	void errorBackcall(Object data);
}
