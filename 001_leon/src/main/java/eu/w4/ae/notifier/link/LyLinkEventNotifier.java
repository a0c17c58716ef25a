package eu.w4.ae.notifier.link;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eu.w4.ae.notifier.LyMapEventNotifier;

import leon.app.LyApplication;
import leon.info.notifier.LyNotifier;

/**
 * The notifier "link": links the applications of this virtual machine whose locations have a
 * notifier of the same id. An event of one is decoded by each of the others.
 */
public class LyLinkEventNotifier extends LyMapEventNotifier
{
	/** The connected link notifiers, by notifier id. */
	protected static final Map<String, List<LyLinkEventNotifier>> _links = new HashMap<String, List<LyLinkEventNotifier>>();

	public LyLinkEventNotifier(LyApplication application, LyNotifier notifier)
	{
		super(application, notifier);
	}

	@Override
	public boolean createConnection()
	{
		synchronized (_links)
		{
			List<LyLinkEventNotifier> links = _links.get(getId());
			if (links == null)
				_links.put(getId(), links = new ArrayList<LyLinkEventNotifier>());
			if (!links.contains(this))
				links.add(this);
		}
		return super.createConnection();
	}

	@Override
	public boolean close()
	{
		synchronized (_links)
		{
			List<LyLinkEventNotifier> links = _links.get(getId());
			if (links != null)
				links.remove(this);
		}
		return super.close();
	}

	@Override
	protected void send(Map<String, Object> event)
	{
		List<LyLinkEventNotifier> links;
		synchronized (_links)
		{
			links = new ArrayList<LyLinkEventNotifier>(_links.get(getId()));
		}
		for (LyLinkEventNotifier link : links)
		{
			if (link != this)
				link.receive(event);
		}
	}
}
