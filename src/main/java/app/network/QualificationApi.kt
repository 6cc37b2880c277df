package app.network

import app.services.AppServices

// The user's qualifications and training certificates, from the REST service of its data source.
class QualificationApi(val dataSource: AppServices)
