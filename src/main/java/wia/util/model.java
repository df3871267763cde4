/*
 * Resolves the link between triggers and process models in two directions. getTriggerModelID reads
 * a trigger's definition from the namespace and takes the model ID from the filter of its
 * condition on the ChangeCommandVol document type. getTriggerName reads the dispatcher's broker
 * settings and asks the broker which clients subscribe to that event with a filter for the given
 * model ID. It then maps those client IDs to trigger names through the package trigger list. When
 * the server reports no broker connection, getTriggerName returns without writing any output.
 */
package wia.util;

import COM.activesw.api.client.BrokerAdminClient;
import COM.activesw.api.client.BrokerException;
import COM.activesw.api.client.BrokerSubscription;

import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.data.IDataUtil;
import com.wm.lang.ns.NSTrigger;

import java.util.Vector;

/**
 * Container for services that provide summary information about a
 * process model.
 * <p>
 * The assumption is that a process model is implemented by a trigger that
 * listens for a message named 'ChangeCommandVol' that carries a filter
 * expression identifying the process model - e.g.,
 *    ProcessModelID L_EQUALS "A5BEA218EEAE636B13DC9C8E4EADB85C"
 * <p>
 *
 */
public final class model
{
  /**
   * Reads "triggerName" and writes "modelID". If the node is not a trigger, or no condition
   * carries a ProcessModelID filter, it throws a ServiceException with a message naming the
   * trigger.
   */
  public static final void getTriggerModelID (IData pipeline) throws ServiceException
  {
    IDataCursor cursor = pipeline.getCursor();
    String extractedID = null;
    String tName = IDataUtil.getString(cursor, "triggerName");

    try
    {
      // This placeholder is replaced only on success at the end. If an exception is thrown, the
      // placeholder stays in the pipeline.
      IDataUtil.put(cursor, "modelID", "modelID");

      //============================================================
      // Get an NSNode form the Namespace.
      IData nsGetNode_pipeline = IDataFactory.create();
      IDataCursor nsGetNode_pipelineCursor = nsGetNode_pipeline.getCursor();

      IDataUtil.put(nsGetNode_pipelineCursor, "name", tName);
      nsGetNode_pipelineCursor.destroy();

      IData nsGetNode_pipeline_output;
      Object pipelineObject = null;

      //Invoke the wm.server.ns.getNode service
      try
      {
        // Any failure of the namespace lookup, including a missing or invalid name, is wrapped as
        // a ServiceException before any trigger data is read.
        nsGetNode_pipeline_output = Service.doInvoke("wm.server.ns", "getNode", nsGetNode_pipeline);
        nsGetNode_pipelineCursor = nsGetNode_pipeline_output.getCursor();
        pipelineObject = IDataUtil.get(nsGetNode_pipelineCursor, "node");
        nsGetNode_pipelineCursor.destroy();
      }
      catch (Exception exception)
      {
        throw new ServiceException(exception);
      }

      //============================================================

      String exceptionMessage;
      // The message is narrowed as the search goes deeper. It starts as "not a Trigger" and
      // becomes "not associated with a Model" once trigger data is found. A null message marks
      // success.
      exceptionMessage = new StringBuffer().append('\'')
                                           .append(tName)
                                           .append("' is not a Trigger.").toString();

      if (pipelineObject != null && pipelineObject instanceof NSTrigger)
      {
        IData tdata = ((NSTrigger)pipelineObject).getAsData();
        IDataCursor tdataCursor = tdata.getCursor();
        IData trigger = IDataUtil.getIData(tdataCursor, "trigger");
        if (trigger != null)
        {
          exceptionMessage = new StringBuffer().append('\'')
                                               .append(tName)
                                               .append("' Trigger' is not associated with a Model.").toString();

          IDataCursor triggerCursor = trigger.getCursor();
          IData[] conditions = IDataUtil.getIDataArray(triggerCursor, "conditions");

          if (conditions != null)
          {
            // The loop does not stop at a match. A later condition that also matches overwrites
            // extractedID, so the last matching condition wins.
            for (int i = 0; i < conditions.length; i++ )
            {
              IDataCursor conditionsCursor = conditions[i].getCursor();
              IData idata = IDataUtil.getIData(conditionsCursor, "data");

              if (idata != null)
              {
                IDataCursor idataCursor = idata.getCursor();
                IData messageTypeFilterPair = IDataUtil.getIData(idataCursor, "messageTypeFilterPair");

                if (messageTypeFilterPair != null)
                {
                  IDataCursor messageTypeFilterPairCursor = messageTypeFilterPair.getCursor();
                  String spMessageType = IDataUtil.getString(messageTypeFilterPairCursor, "messageType");

                  if (spMessageType != null && spMessageType.equals("wm.prt.status:ChangeCommandVol"))
                  {
                    String spFilter = IDataUtil.getString(messageTypeFilterPairCursor, "filter");

                    if (spFilter != null && spFilter.startsWith("ProcessModelID L_EQUALS \""))
                    {
                      // The prefix is 25 characters long, and the end index drops the closing
                      // quote. For example, the filter ProcessModelID L_EQUALS "ABC" has length
                      // 29, so substring(25, 28) gives ABC.
                      extractedID = spFilter.substring(25, spFilter.length() - 1);
                      exceptionMessage = null; //clear exception message to indicate success
                    }

                  }

                  messageTypeFilterPairCursor.destroy();
                }

                idataCursor.destroy();
              }

              conditionsCursor.destroy();
            }
          }

          triggerCursor.destroy();
        }
        tdataCursor.destroy();
      }

      if (exceptionMessage != null)
        throw new ServiceException(exceptionMessage);

      IDataUtil.put(cursor, "modelID", extractedID);
    }
    finally
    {
      cursor.destroy();
    }
  }

  /**
   * Reads "modelID" and writes "triggerName". If broker settings are null, nothing is written. If
   * no subscribing client maps to a trigger, "triggerName" is put with a null value.
   */
  public static final void getTriggerName (IData pipeline) throws ServiceException
  {
    String[] brokerSettings = getBrokerSettings();

    if (brokerSettings != null)
    {
      IDataCursor cursor = pipeline.getCursor();
      String modelID = IDataUtil.getString(cursor, "modelID");

      try
      {
        String resultTriggerName = null;

        try
        {
          // Only the host and broker name are used here. The client group name in the settings is
          // not passed on.
          String[] clientIDs = getModelClientIds(modelID, brokerSettings[0], brokerSettings[1], "admin");

          if (clientIDs != null)
          {
            // Client IDs are no trigger names: every match is mapped to a name through
            // packageTriggers.
            resultTriggerName = filterToTriggerName(clientIDs);
          }
        }
        catch (BrokerException e)
        {
          throw new ServiceException(e);
        }

        IDataUtil.put(cursor, "triggerName", resultTriggerName);
      }
      finally
      {
        cursor.destroy();
      }
    }
  }

  /**
   * Calls packageTriggers with an empty input and treats its "clientIDs" and "triggers" outputs as
   * parallel arrays: entry j of one belongs to entry j of the other. It returns the trigger of the
   * first entry in clientIDs, in input order, that has a match. It returns null when nothing
   * matches or no client IDs are returned.
   */
  private static String filterToTriggerName (String[] clientIDs) throws ServiceException
  {
    // Getting <triggerName>
    String resultTriggerName = null;
    String[] tcidArray;
    String[] tnameArray;

    //============================================================
    // Invoke the wia.util.list:packageTriggers service.
    IData packageTrigger_pipeline = IDataFactory.create();

    //Invoke the wia.util.list:packageTriggers service
    try
    {
      IData packageTrigger_pipeline_output = Service.doInvoke("wia.util.list", "packageTriggers", packageTrigger_pipeline);
      IDataCursor packageTrigger_pipelineCursor = packageTrigger_pipeline_output.getCursor();

      //Map the 'clientIDs' field from the pipeline to the 'tcidArray' variable.
      tcidArray = IDataUtil.getStringArray(packageTrigger_pipelineCursor, "clientIDs");

      //Map the 'triggers' field from the pipeline to the 'tnameArray' variable.
      tnameArray = IDataUtil.getStringArray(packageTrigger_pipelineCursor, "triggers");
      packageTrigger_pipelineCursor.destroy();
    }
    catch (Exception exception)
    {
      throw new ServiceException(exception);
    }

    //============================================================

    if (tcidArray != null)
    {
      OuterLoop:
      for (int i = 0; i < clientIDs.length; i++ )
      {
        for (int j = 0; j < tcidArray.length; j++ )
        {
          if (tcidArray[j].equals(clientIDs[i]))
          {
            // This relies on tnameArray being at least as long as tcidArray. A shorter array
            // throws an index exception here.
            resultTriggerName = tnameArray[j];
            break;
          }
        }
        // The inner break only leaves the scan of tcidArray. This check stops the outer loop, so
        // earlier client IDs take priority over later ones.
        if (resultTriggerName != null)
          break OuterLoop;
      }
    }
    return resultTriggerName;
  }

  /**
   * Returns null unless "isConnected" is exactly the string "true". Otherwise it returns host,
   * broker name and client group name, in that order.
   */
  private static String[] getBrokerSettings () throws ServiceException
  {
    String[] result = null;

    IData pipeline = IDataFactory.create();

    try
    {
      IData results = Service.doInvoke("wm.server.dispatcher", "getBrokerSettings", pipeline);

      IDataCursor resultsCursor = results.getCursor();
      String spConnected = IDataUtil.getString(resultsCursor, "isConnected");

      // Comparing against the literal handles a missing "isConnected" field without a
      // NullPointerException.
      if (spConnected != null && spConnected.equals("true"))
      {
        result = new String[3];
        result[0] = IDataUtil.getString(resultsCursor, "brokerHost");
        result[1] = IDataUtil.getString(resultsCursor, "brokerName");
        result[2] = IDataUtil.getString(resultsCursor, "clientGroupName");
      }

      resultsCursor.destroy();
    }
    catch (Exception e)
    {
      throw new ServiceException(e);
    }
    return result;
  }

  /**
   * Opens an admin client, lists the clients subscribed to the ChangeCommandVol event type, and
   * checks each of their subscriptions for a filter that textually equals the expected expression.
   * It returns null, not an empty array, when no client matches.
   */
  private static String[] getModelClientIds (String mid, String brokerHost, String brokerName, String brokerPassword) throws BrokerException
  {
    BrokerAdminClient bac = null;
    String[] result = null;

    try
    {
      Vector matchingClients = new Vector();

      bac = new BrokerAdminClient(brokerHost, brokerName, null, brokerPassword, "TST Subscription", null);

      String[] clientIDs = bac.getClientIdsWhichAreSubscribed("wm::is::wm::prt::status::ChangeCommandVol");

      for (int j = 0; j < clientIDs.length; j++ )
      {
        BrokerSubscription[] clientSubscriptions = bac.getClientSubscriptionsById(clientIDs[j]);

        for (int k = 0; k < clientSubscriptions.length; k++ )
        {
          // The comparison is an exact string match. For mid ABC, the filter must be
          // (ProcessModelID == "ABC") with that exact spacing and quoting.
          if (clientSubscriptions[k].filter.equals(new StringBuffer().append("(ProcessModelID == \"")
                                                                     .append(mid)
                                                                     .append("\")").toString()))
          {
            // A client with several matching subscriptions is added once per match. Duplicates are
            // harmless because filterToTriggerName stops at the first hit.
            matchingClients.add(clientIDs[j]);
          }
        }
      }

      // each match is the clientID of a Trigger in the IS
      if (matchingClients.size() > 0)
      {
        Object[] matchingIDs = matchingClients.toArray();
        result = new String[matchingIDs.length];

        for (int x = 0; x < matchingIDs.length; x++ )
        {
          result[x] = (String)matchingIDs[x];
        }
      }
    }
    finally
    {
      // The client is destroyed even when a lookup throws. Errors from destroy are swallowed so
      // they cannot replace the exception already in flight.
      if (bac != null)
      {
        try
        {
          bac.destroy();
        }
        catch (BrokerException b)
        {
          //ignored
        }
      }
    }

    return result;
  }

  static final model _instance = new model();

  static model _newInstance ()
  {
    return new model();
  }

  static model _cast (Object o)
  {
    return (model)o;
  }
}
