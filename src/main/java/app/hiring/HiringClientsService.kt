package app.hiring

import app.services.AppServices

// The hiring clients of the signed-in user, from the REST service of its data source.
class HiringClientsService(val dataSource: AppServices)
