package leon.view.beaninterface;

/**
 * Interface of a bean that views a multiple relation in consultation, shown as the links to its objects.
 */
public interface LyHRefsFieldBeanInterface extends LyFieldBeanInterface
{
}
