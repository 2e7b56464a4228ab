/*
 * Wraps one possibly null value; of is the only way to build one, and get returns that value
 * unchanged.
 */
package pritefen.zenratix.com.rxdayou.common;

public class Optional<T> {

    private T data;
    
    private Optional(T data){
        this.data = data;
    }

    public T get(){
        return this.data;
    }
    public static <T> Optional<T> of(T data){
        return new Optional<>(data);
    }
}
