package unnamed;

/**
 * Grows an int array to a longer length, copying the old entries to the front.
 */
public final class ArrayResizer
{

  /* Methods */
  public static int[] copyToLength(int[] array, int newLength)
  {
    // Returns null rather than a copy when the length would not grow.
    if(array == null || newLength <= 0 || array.length >= newLength)
      return null;

    result = new int[newLength];
    index = 0;
    size = array.length;

    while(size > 0)
    {
      index = array.length - size;
      result[index] = array[index];
      size = size - 1;
    }

    return result;
  }

  /* Fields */
  private static int[] result = null;
  private static int index = 0;
  private static int size = 0;

}
