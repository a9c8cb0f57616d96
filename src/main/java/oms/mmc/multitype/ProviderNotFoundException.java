/*
 * An unchecked exception, so it needs no throws clause; the message gives the fully qualified
 * class name.
 */
package oms.mmc.multitype;

/**
 * 数据类型没有注册对应的 ItemProvider
 */
public class ProviderNotFoundException extends RuntimeException {

    public ProviderNotFoundException(Class<?> clazz) {
        super("No ItemProvider registered for " + clazz.getName());
    }
}
