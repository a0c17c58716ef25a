/*
 * Wraps a small counter MBean in AnnotatedStandardMBean and checks that the Description and
 * ParameterName annotations on its interface appear in the MBeanInfo. This covers the MBean, the
 * Value attribute from getValue, the add operation and its parameter.
 */
package eu.w4.common.jmx;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;

import org.junit.jupiter.api.Test;

class AnnotatedStandardMBeanTest
{
	@Description("Counter of the test")
	public interface CounterMBean
	{
		@Description("Current value")
		int getValue();

		@Description("Adds to the value")
		int add(@ParameterName("amount") @Description("Amount to add") int amount);
	}

	public static class Counter implements CounterMBean
	{
		private int _value;

		public int getValue()
		{
			return _value;
		}

		public int add(int amount)
		{
			_value += amount;
			return _value;
		}
	}

	@Test
	void mbeanInfoShowsTheAnnotations() throws Exception
	{
		// The interface passed here carries all the annotations, while Counter itself has none.
		MBeanInfo info = new AnnotatedStandardMBean(new Counter(), CounterMBean.class).getMBeanInfo();

		assertEquals("Counter of the test", info.getDescription());
		// Index 0 works because the interface exposes one attribute and one operation.
		assertEquals("Current value", info.getAttributes()[0].getDescription());
		MBeanOperationInfo operation = info.getOperations()[0];
		assertEquals("Adds to the value", operation.getDescription());
		MBeanParameterInfo parameter = operation.getSignature()[0];
		assertEquals("amount", parameter.getName());
		assertEquals("Amount to add", parameter.getDescription());
	}
}
