package eu.w4.ae.notifier.jms;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.InitialContext;

import eu.w4.ae.notifier.LyMapEventNotifier;

import leon.app.LyApplication;
import leon.info.notifier.LyNotifier;

/**
 * The notifier "jms": publishes the events of its location as map messages on a JMS topic, to
 * which the other applications with the same notifier subscribe (a connection does not receive
 * its own messages). Its properties (see {@link #getProperties()}) are those of the JNDI context
 * (java.naming.factory.initial, java.naming.provider.url...), with the JNDI names of the
 * connection factory ("connectionFactory", default ConnectionFactory) and of the topic ("topic",
 * default dynamicTopics/ and the notifier id, the dynamic topic of an ActiveMQ context).
 */
public class LyJmsEventNotifier extends LyMapEventNotifier
{
	protected Connection _jmsConnection;

	/** The session of the messages sent (a session is used by one thread). */
	protected Session _session;

	protected MessageProducer _producer;

	public LyJmsEventNotifier(LyApplication application, LyNotifier notifier)
	{
		super(application, notifier);
	}

	@Override
	public boolean createConnection()
	{
		Properties properties = getProperties();
		if (properties == null)
			return false;
		try
		{
			InitialContext context = new InitialContext(properties);
			ConnectionFactory factory;
			Topic topic;
			try
			{
				factory = (ConnectionFactory) context.lookup(properties.getProperty("connectionFactory",
						"ConnectionFactory"));
				topic = (Topic) context.lookup(properties.getProperty("topic", "dynamicTopics/" + getId()));
			}
			finally
			{
				context.close();
			}
			_jmsConnection = factory.createConnection();
			_session = _jmsConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			_producer = _session.createProducer(topic);
			MessageConsumer consumer = _jmsConnection.createSession(false, Session.AUTO_ACKNOWLEDGE)
					.createConsumer(topic, null, true);
			consumer.setMessageListener(new MessageListener()
			{
				public void onMessage(Message message)
				{
					try
					{
						receive(toEvent((MapMessage) message));
					}
					catch (JMSException e)
					{
						getEnvironment().writeException(e);
					}
				}
			});
			_jmsConnection.start();
		}
		catch (Exception e)
		{
			setError(e.getMessage());
			getEnvironment().writeException(e);
			close();
			return false;
		}
		return super.createConnection();
	}

	@Override
	public synchronized boolean close()
	{
		if (_jmsConnection != null)
		{
			try
			{
				_jmsConnection.close();
			}
			catch (JMSException e)
			{
				getEnvironment().writeException(e);
			}
		}
		_jmsConnection = null;
		_session = null;
		_producer = null;
		return super.close();
	}

	@Override
	protected synchronized void send(Map<String, Object> event) throws JMSException
	{
		if (_session == null)
			return;
		MapMessage message = _session.createMapMessage();
		for (Map.Entry<String, Object> entry : event.entrySet())
		{
			if (entry.getValue() == null)
				message.setString(entry.getKey(), null);
			else
				message.setObject(entry.getKey(), entry.getValue());
		}
		_producer.send(message);
	}

	protected static Map<String, Object> toEvent(MapMessage message) throws JMSException
	{
		Map<String, Object> event = new HashMap<String, Object>();
		for (Enumeration<?> names = message.getMapNames(); names.hasMoreElements();)
		{
			String name = (String) names.nextElement();
			event.put(name, message.getObject(name));
		}
		return event;
	}
}
