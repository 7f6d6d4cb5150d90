package inject;

/**
 * Supplies an instance on each call to create().
 */
public interface InstanceProvider {
    Object create();
}
