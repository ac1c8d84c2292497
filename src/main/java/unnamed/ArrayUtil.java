/*
 * Copies an int array into a longer, zero-filled array, returning null when the array is null or
 * the new length is not strictly greater than the old one.
 */
package unnamed;

/* 数组辅助类
 * 用于对数组进行扩充
 */

public final class ArrayUtil {

	private static int p = 0;
	private static int[] rtnValue = null;
	private static int l = 0;
	
	/* 复制数组到指定长度的新数组中
	 * 只能扩充，新长度必须大于原数组长度
	 */
	public static int[] copyResized(int[] array,int newLength) {
		// 如果数组为空、指定长度小于1或不大于原长度，则返回空
		if(array==null || newLength<=0 || array.length>=newLength) {
			return null;
		}
		// 创建新数组，并复制原有值
		rtnValue = new int[newLength];
		// l counts down from the old length, so p runs 0, 1, 2 and so on up to length-1.
		for(p=0,l=array.length;l>0;l--) {
			p = array.length-l;
			rtnValue[p] = array[p];
		}
		// 返回新数组
		return rtnValue;
	}
	
}
