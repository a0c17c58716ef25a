package leon.view.beaninterface;

/**
 * Interface of a bean that views a file field in consultation, shown as its icon.
 */
public interface LyIconFieldBeanInterface extends LyFieldBeanInterface
{
}
