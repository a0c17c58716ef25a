package leon.view.beaninterface;

/**
 * Interface of a bean that views a single relation in consultation, shown as the link to its object.
 */
public interface LyHRefFieldBeanInterface extends LyFieldBeanInterface
{
}
