/*
 * Walks DOM nodes of an NCX navigation tree and collects an Entry for each navPoint or pageTarget
 * element, recording its play order, label text and content file name. Element names are compared
 * after dropping any namespace prefix up to the last colon. Entries accumulate in navPoints across
 * calls and recursive descent, so each parent is added before its children, in document order. An
 * entry whose src is already present is dropped.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class NcxParser implements Serializable
{
	public ArrayList navPoints;
	
	public final void parseNavPoints(final NodeList nl) throws LightweightException
	{
		if (navPoints == null)
			navPoints = new ArrayList();
		
		for (int i = 0; i < nl.getLength(); i++)
		{
			String nodeName = nl.item(i).getNodeName();
			if (nodeName.contains(Character.toString((char) 0x3a)))
				nodeName = nodeName.substring(nodeName.lastIndexOf(0x3a) + 1);
			if (nodeName.equals("navPoint") || nodeName.equals("pageTarget"))
			{
				final Entry e = new Entry();
				
				final NamedNodeMap nnm = nl.item(i).getAttributes();
				for (int j = 0; j < nnm.getLength(); j++)
				{
					final Node n = nnm.item(j);
					
					final String attrName = n.getNodeName();
					if (attrName.equals("id"))
					{
						final String id = n.getNodeValue();
					}
					else if (attrName.equals("playOrder"))
					{
						// A non-numeric playOrder makes Integer.parseInt throw
						// NumberFormatException, which escapes this method.
						e.playOrder = Integer.parseInt(n.getNodeValue());
					}
					else if (attrName.equals("type"))
					{
						final String type = n.getNodeValue();
					}
				}
				
				final NodeList childNl = nl.item(i).getChildNodes();
				
				boolean hasChildNavPoint = false;
				for (int j = 0; j < childNl.getLength(); j++)
				{
					final Node elementNode = childNl.item(j);
					String nodeNameStr = elementNode.getNodeName();
					if (nodeNameStr.contains(Character.toString((char) 0x3a)))
						nodeNameStr = nodeNameStr.substring(nodeNameStr.lastIndexOf(0x3a) + 1);
					if (nodeNameStr.equals("navLabel"))
					{
						final NodeList subNl = elementNode.getChildNodes();
						for (int k = 0; k < subNl.getLength(); k++)
						{
							String tagStr = subNl.item(k).getNodeName();
							if (tagStr.contains(Character.toString((char) 0x3a)))
								tagStr = tagStr.substring(tagStr.lastIndexOf(0x3a) + 1);
							if (tagStr.equals("text"))
							{
								// If navLabel holds several text children, the last one's content
								// becomes the label.
								e.label = subNl.item(k).getTextContent();
							}
						}
					}
					else if (nodeNameStr.equals("content"))
					{
						final NamedNodeMap subNnm = elementNode.getAttributes();
						for (int k = 0; k < subNnm.getLength(); k++)
						{
							final Node n = subNnm.item(k);
							if (n.getNodeName().equals("src"))
							{
								String src = n.getNodeValue();
								if (src != null && !src.equals(""))
								{
									// Only the file name is kept, so 'Text/ch%201.html#sec2'
									// becomes 'ch%201.html' before decoding; a missing or empty
									// src leaves e.src null.
									if (src.contains("#"))
										src = src.substring(0, src.indexOf("#"));
									final String s = src.substring(src.lastIndexOf('/') + 1);
									e.src = FileNameDecoder.decode(s);
								}
							}
						}
					}
					else if (hasChildNavPoint == false && nodeNameStr.equals("navPoint"))
					{
						hasChildNavPoint = true;
					}
				}
				
				// An entry with a null src counts as a duplicate of any existing entry, so it is
				// kept only when navPoints is still empty.
				boolean duplicateEntry = false;
				final Iterator ii = navPoints.iterator();
				while (ii.hasNext()) //Filter entries with same src.
				{
					final Entry ne = (Entry) ii.next();
					if (e.src != null && !e.src.equals(ne.src))
						continue;
					duplicateEntry = true;
					break;
				}
				if (!duplicateEntry)
					navPoints.add(e);
				
				// Recursion gets the whole child node list, and the name check above keeps only
				// navPoint and pageTarget children from it.
				if (hasChildNavPoint == true)
					parseNavPoints(childNl);
			}
		}
	}
}
