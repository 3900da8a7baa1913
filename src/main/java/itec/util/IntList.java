/*
 * Growable list of primitive ints backed by an array that is reallocated on demand, with size
 * counting the used slots from index 0. Every write calls resize first, so the index written
 * always fits.
 */
package itec.util;

public class IntList
{
    protected int[] array;
    protected int size;

    public IntList()
    {
        array=new int[32];
    }

    /**
     * Capacity equals the input length, so the next add(int) grows the array; an empty input then
     * gives length 1.
     */
    public IntList(int[] ints)
    {
        array=new int[ints.length];
        add(ints);
    }

    public void add(int[] ints)
    {
        add(ints,0,ints.length);
    }

    public void add(int[] ints,int start,int len)
    {
        resize(len+size);
        System.arraycopy(ints,start,array,size,len);
        size+=len;
    }

    public void add(int v)
    {
        resize(size);
        array[size++]=v;
    }

    public int size()
    {
        return size;
    }

    public void set(int i,int v)
    {
        resize(i);
        array[i]=v;
        // Writing past the end extends size, so set(5,v) on an empty list makes size 6.
        size=Math.max(size,i+1);
    }

    public int get(int i)
    {
        return array[i];
    }

    public void clear()
    {
        size=0;
    }

    public boolean contains(int i)
    {
        return(indexOf(i)!=-1);
    }

    public int indexOf(int i)
    {
        for(int j=0;j<size;j++)
            if(array[j]==i)
                return(j);
        return(-1);
    }

    public int[] toIntArray()
    {
        int[] a=new int[size];
        System.arraycopy(array,0,a,0,a.length);
        return a;
    }

    // makes sure index s fits into the array
    private void resize(int s)
    {
        if(array.length<=s)
        {
            // Doubles, or takes s+1 when larger: length 32 with s 100 gives 101.
            int[] a=new int[Math.max(array.length*2,s+1)];
            System.arraycopy(array,0,a,0,array.length);
            array=a;
        }
    }
}
